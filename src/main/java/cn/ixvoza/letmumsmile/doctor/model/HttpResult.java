package cn.ixvoza.letmumsmile.doctor.model;

/**
 * 接口统一返回结构: {code, msg, data, pageCount}
 */
public class HttpResult<T> {

    /**
     * "0000" 成功, "9002" token 失效
     */
    private String code;
    private String msg;
    private T data;
    /**
     * Only the paged chat log reads it from the top level.
     */
    private int pageCount;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Same field as getMsg(); HttpResultSubscriber reads the server message under this name.
     */
    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public String toString() {
        // code stays unquoted: WemaSubscriber looks for "code=9002" in this text.
        return "HttpResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", pageCount=" + pageCount +
                '}';
    }
}
