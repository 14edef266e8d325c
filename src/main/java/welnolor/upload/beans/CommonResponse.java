package welnolor.upload.beans;

/** Answer envelope of the crash server: ret 0 is success. */
public class CommonResponse<T> {
    public int ret;
    public String msg;
    public T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
