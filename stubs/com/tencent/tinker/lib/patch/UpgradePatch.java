// Stand-in for Tinker (hot-patch library): the patch applier (unused here: no patch is applied).
package com.tencent.tinker.lib.patch;

public class UpgradePatch {
}
