/*
 * Shared envelope fields that BaseApi reads to choose the success or failure callback.
 */
package com.tortevex.bagushangcheng.general.base;

import java.io.Serializable;

/**
 * 接口返回数据的基类：code为结果码，msg为服务端消息，各子类声明自己的content
 */
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int code;

    public String msg;
}
