// Stand-in for the Google Mobile Ads SDK's RewardItem, which no registry here serves: the reward
// type named by RewardedVideoAdListener.onRewarded; the stand-in never grants one.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
