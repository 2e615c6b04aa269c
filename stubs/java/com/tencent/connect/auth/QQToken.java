// Stand-in for the QQ sign-in SDK's token holder.
package com.tencent.connect.auth;

public class QQToken {
}
