package superb;

import android.content.Context;
import android.widget.EditText;

/**
 * The address / keyword box of the home and video pages.
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public String getQueryText() {
        return getText().toString().trim();
    }

    public void setQuery(String query) {
        setText(query);
        setSelection(getText().length());
    }
}
