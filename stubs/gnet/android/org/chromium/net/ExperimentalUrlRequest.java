// Stand-in for the Cronet engine repackaged inside gnet (native Chromium network stack): request builder that keeps annotations.
package gnet.android.org.chromium.net;

import java.util.ArrayList;
import java.util.List;

public abstract class ExperimentalUrlRequest {

    public static class Builder {
        final List<Object> annotations = new ArrayList<>();

        public Builder addRequestAnnotation(Object annotation) {
            annotations.add(annotation);
            return this;
        }

        public List<Object> annotations() {
            return annotations;
        }
    }
}
