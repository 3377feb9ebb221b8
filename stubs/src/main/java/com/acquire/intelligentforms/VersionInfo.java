// Stand-in for the Acquire Intelligent Forms host (not the product): the host build's version record.
package com.acquire.intelligentforms;

import com.acquire.BaseVersionInfo;

public class VersionInfo extends BaseVersionInfo
{
    private static final VersionInfo s_versionInfo = new VersionInfo();

    private VersionInfo()
    {
        super(0, 0, 0, 0, 0, "stand-in");
    }

    public static VersionInfo getInstance()
    {
        return s_versionInfo;
    }
}
