package cn.com.valrerix.gamemaster.network.exception;

import java.io.IOException;

/**
 * 接口调用异常,服务器响应码不为200时由ApiClient抛出
 */
public class ApiException extends IOException {

    private static final long serialVersionUID = 1L;

    public ApiException(int statusCode) {
        super("HTTP status " + statusCode);
    }
}
