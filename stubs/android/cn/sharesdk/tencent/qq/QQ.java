// Stand-in for the ShareSDK platform class of the same name: the Tencent QQ platform (sign-in as in Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
