/*
 * Four input modes that a password view receives through its setPasswordType method.
 */
package com.tortevex.bagushangcheng.general.widget.gridpasswordview;

public enum PasswordType {
    /**
     * 纯数字
     */
    NUMBER,
    /**
     * 密码输入文text
     */
    TEXT,
    /**
     * 输入文本
     */
    TEXTVISIBLE,
    /**
     * 明文
     */
    TEXTWEB
}
