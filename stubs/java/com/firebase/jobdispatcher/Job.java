// Stand-in for Firebase JobDispatcher's Job and its Builder.
package com.firebase.jobdispatcher;

public final class Job implements JobParameters {
    private final Class<? extends JobService> service;
    private final String tag;
    private final boolean recurring;
    private final int lifetime;
    private final JobTrigger trigger;
    private final boolean replaceCurrent;
    private final RetryStrategy retryStrategy;
    private final int[] constraints;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        recurring = builder.recurring;
        lifetime = builder.lifetime;
        trigger = builder.trigger;
        replaceCurrent = builder.replaceCurrent;
        retryStrategy = builder.retryStrategy;
        constraints = builder.constraints.clone();
    }

    @Override
    public Class<? extends JobService> getService() { return service; }
    @Override
    public String getTag() { return tag; }
    public boolean isRecurring() { return recurring; }
    public int getLifetime() { return lifetime; }
    public JobTrigger getTrigger() { return trigger; }
    public boolean shouldReplaceCurrent() { return replaceCurrent; }
    public RetryStrategy getRetryStrategy() { return retryStrategy; }
    public int[] getConstraints() { return constraints.clone(); }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private boolean recurring;
        /**
         * This defaults to 0, which matches neither lifetime code; the library's builder starts at
         * 1, until the next boot.
         */
        private int lifetime;
        private JobTrigger trigger = new JobTrigger();
        private boolean replaceCurrent;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
        private int[] constraints = new int[0];

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) { this.service = service; return this; }
        public Builder setTag(String tag) { this.tag = tag; return this; }
        public Builder setRecurring(boolean recurring) { this.recurring = recurring; return this; }
        /** 1 until the next boot, 2 forever. */
        public Builder setLifetime(int lifetime) { this.lifetime = lifetime; return this; }
        public Builder setTrigger(JobTrigger trigger) { this.trigger = trigger; return this; }
        public Builder setReplaceCurrent(boolean replaceCurrent) { this.replaceCurrent = replaceCurrent; return this; }
        public Builder setRetryStrategy(RetryStrategy retryStrategy) { this.retryStrategy = retryStrategy; return this; }
        /** Constraint codes: 2 for any network. */
        public Builder setConstraints(int... constraints) { this.constraints = constraints.clone(); return this; }

        public Job build() {
            // Only the service and the tag are checked here; the library's builder also runs the
            // whole job through the dispatcher's validator and throws when that finds errors.
            if (service == null || tag == null) {
                throw new IllegalStateException("a job needs a service and a tag");
            }
            return new Job(this);
        }
    }
}
