// Stand-in for Facebook's sharer (share service, not rebuilt): only the share result.
package com.facebook.share;

public interface Sharer {

    static class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
