package gnet.android.http;

/** Parts of a multipart/form-data request. */
public final class MultipartBody {
    private MultipartBody() {
    }

    /** One form field: its Content-Disposition and body. */
    public static final class Part {
        private final String contentDisposition;
        private final RequestBody body;

        private Part(String contentDisposition, RequestBody body) {
            this.contentDisposition = contentDisposition;
            this.body = body;
        }

        public static Part createFormData(String name, String filename, RequestBody body) {
            StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
            if (filename != null) {
                disposition.append("; filename=\"").append(filename).append('"');
            }
            return new Part(disposition.toString(), body);
        }

        public String contentDisposition() {
            return contentDisposition;
        }

        public RequestBody body() {
            return body;
        }
    }
}
