/*
 * Base for adapters that create and bind list view holders and pass messages upward. sendMessage
 * wraps an id in a pooled Message. dispatchMessage hands it to every MessageParent ancestor,
 * innermost first, then to the view's BaseMessageActivity unless arg1 holds the end marker.
 * Subclasses use app, the MainActivity obtained at construction.
 */
package superb;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.fosteerr.superb.browser.R;

public abstract class SiteAdapterBase
{
    protected MainActivity app;

    public SiteAdapterBase()
    {
        // Assumes AppContext2's instance is a MainActivity; otherwise this cast throws
        // ClassCastException.
        app = (MainActivity) AppContext2.getInstance();
    }

    /* 以指定的消息id通知上层
     * view：从该view开始向上派发
     * messageId：标识具体的消息
     */
    protected void sendMessage(View view, int messageId)
    {
        // Message.obtain returns a pooled message with arg1 at 0, so it reaches the Activity
        // unless a MessageParent changes arg1.
        Message message = Message.obtain();
        message.what = messageId;
        dispatchMessage(view, message);
    }

    /* 派发message：从输入的view往上遍历父view，交给其中的MessageParent处理，
     * 之后再交给view所属的BaseMessageActivity处理。
     */
    protected void dispatchMessage(View view, Message message)
    {
        ViewParent parent = view.getParent();
        // Ends when getParent returns something that is not a View, such as the window root, or
        // null; every MessageParent on the way is called, not just the nearest.
        while (parent instanceof View)
        {
            if (parent instanceof MessageParent)
            {
                ((MessageParent)parent).handleMessage(message);
            }

            parent = parent.getParent();
        }

        /* 若message.arg1为R.id.msg_mob_message_end，不再交给Activity处理。 */
        if (message.arg1 == R.id.msg_mob_message_end)
        {
            // A handler can set arg1 during the loop to keep the Activity out, but ancestors above
            // that handler still receive the message, because this check comes only after the
            // loop.
            return;
        }

        /* 交给activity处理 */
        if (view.getContext() instanceof BaseMessageActivity)
        {
            ((BaseMessageActivity)view.getContext()).handleMessage(message);
        }
    }

    /* 生成对应的ViewHolder视图，待外部绑定数据。 */
    public abstract BaseViewHolder createViewHolder(ViewGroup parent, int type);

    /* 根据数据，对viewHolder进行数据绑定。 */
    public abstract void bindViewHolder(BaseViewHolder viewHolder, ListItem item);
}
