package com.mb.adsdk.networks.response;

import java.io.Serializable;

/**
 * Answer of the reward notification; nothing of it is read.
 */
public class AdRewardResponse implements Serializable {
}
