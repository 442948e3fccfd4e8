package com.tortevex.bagushangcheng.general.widget.gridpasswordview;

/**
 * 密码输入框 抽象类 Password 输入的模样最终呈现方式。
 *
 */
interface PasswordView {

    /**
     * 清空密码
     */
    void clearPassword();

    /**
     * 设置密码
     *
     * @param pass 密码
     */
    void setPassword(String pass);

    /**
     * 获取输入的密码String
     *
     * @return
     */
    String getPassWord();

    /**
     * 切换输入框的状态
     * 密文或者明文
     */
    void togglePasswordVisibility();

    /**
     * 设置密码的显示与隐藏
     * PasswordTransformationMethod 隐藏
     * HideReturnsTransformationMethod 显示密码
     *
     * @param visible
     */
    void setPasswordVisibility(boolean visible);

    /**
     * 设置密码的输入类型
     *
     * @param type
     */
    void setPasswordType(PasswordType type);

    /**
     * 设置其监听事件
     *
     * @param onPasswordChangedListener 密码输入回调接口
     */
    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);


}
