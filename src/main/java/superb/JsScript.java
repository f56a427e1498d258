/*
 * Describes one script by its source, type and dependency list. Only source can be read back, and
 * JsCallbackHandler uses it as the lookup key.
 */
package superb;

import java.util.List;

public class JsScript {
    private String source;
    private String type;
    private List<String> dependencies;

    public void setDependencies(List<String> dependencies) {
        this.dependencies = dependencies;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }
}
