package superb;

/**
 * Outcome of a task: code 0 with data on success, or the error a call threw (an Exception, but not
 * an IOException, so I/O handlers do not catch and re-wrap it).
 */
public class TaskResult extends Exception {
    private int code;
    private int httpCode;
    private BaseTaskMark mark;
    private Object data;

    public TaskResult() {
    }

    public TaskResult(int code, String message) {
        super(message);
        this.code = code;
    }

    public TaskResult(int code, int httpCode, String message) {
        this(code, message);
        this.httpCode = httpCode;
    }

    TaskResult(BaseTaskMark mark, Object data) {
        this.mark = mark;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public BaseTaskMark getMark() {
        return mark;
    }

    public Object getData() {
        return data;
    }

    void setMark(BaseTaskMark mark) {
        this.mark = mark;
    }
}
