// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). A job as the builder sets it up.
package com.firebase.jobdispatcher;

public class Job {
    private final Class<? extends JobService> service;
    private final String tag;
    private final boolean replaceCurrent;
    private final JobTrigger trigger;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        replaceCurrent = b.replaceCurrent;
        trigger = b.trigger;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    public JobTrigger getTrigger() {
        return trigger;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private boolean replaceCurrent;
        private JobTrigger trigger;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        /**
         * In this stub, the lifetime, recurring flag, retry strategy and constraints given to the
         * builder are dropped and the built Job holds none of them. In the library, Job keeps each
         * of these values.
         */
        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
