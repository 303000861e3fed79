// Stand-in for the APS SDK's MRAID policy choice.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    AUTO_DETECT, DFP, CUSTOM, NONE
}
