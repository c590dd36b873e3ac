// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). A job as the builder sets it up.
package com.firebase.jobdispatcher;

public class Job {
    private final Class<? extends JobService> service;
    private final String tag;
    private final boolean replaceCurrent;
    private final int lifetime;
    private final boolean recurring;
    private final RetryStrategy retryStrategy;
    private final JobTrigger trigger;
    private final int[] constraints;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        replaceCurrent = b.replaceCurrent;
        lifetime = b.lifetime;
        recurring = b.recurring;
        retryStrategy = b.retryStrategy;
        trigger = b.trigger;
        constraints = b.constraints;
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

    public int getLifetime() {
        return lifetime;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public RetryStrategy getRetryStrategy() {
        return retryStrategy;
    }

    public JobTrigger getTrigger() {
        return trigger;
    }

    public int[] getConstraints() {
        return constraints.clone();
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private boolean replaceCurrent;
        private int lifetime;
        private boolean recurring;
        private RetryStrategy retryStrategy;
        private JobTrigger trigger;
        private int[] constraints = new int[0];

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

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints.clone();
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
