// Stand-in for the uni-app runtime's base class of native modules.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
    /** The runtime instance that created this module; set before any method is called. */
    public UniSDKInstance mUniSDKInstance;
}
