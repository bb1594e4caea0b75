// Stand-in for the maker's response envelope retrofit2.Resp (not part of Retrofit, served by no registry):
// written from the app's callers; Gson reads the API's JSON {code, info, result} into it.
package retrofit2;

public class Resp<T> {
    private int code;
    private String info;
    private T result;

    public Resp() {
    }

    public Resp(int code, String info, T result) {
        this.code = code;
        this.info = info;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public T getResult() {
        return result;
    }
}
