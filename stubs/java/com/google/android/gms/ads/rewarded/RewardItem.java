// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (Google Mobile Ads SDK): the reward handed to
// OnUserEarnedRewardListener. The app reads none of its members.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
