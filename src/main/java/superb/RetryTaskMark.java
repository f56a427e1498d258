/*
 * A mark that counts down a retry budget, shared per url through the registry.
 */
package superb;

/**
 * 失败时减少剩余重试次数，reset后恢复为5次
 */
public class RetryTaskMark extends BaseTaskMark {

    private int retries = 5;

    public RetryTaskMark() {
    }

    public boolean hasRetries() {
        return this.retries > 0;
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        // Five calls with state 2 take retries from 5 to 0, after which hasRetries is false until
        // reset.
        if (state == 2) {
            this.retries--;
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.retries = 5;
    }
}
