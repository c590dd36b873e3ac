// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). Scheduled jobs are kept by tag in a static map, so tests can see
// what is scheduled; cancel removes them.
package com.firebase.jobdispatcher;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseJobDispatcher {
    private static final Map<String, Job> SCHEDULED = new LinkedHashMap<>();

    public FirebaseJobDispatcher(Driver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Schedules the job under its tag. An already scheduled job with the same tag is kept unless
     * the new job asks to replace it.
     */
    public void mustSchedule(Job job) {
        if (job.getTag() == null || job.getService() == null) {
            throw new ScheduleFailedException("job needs a tag and a service");
        }
        synchronized (SCHEDULED) {
            if (job.shouldReplaceCurrent() || !SCHEDULED.containsKey(job.getTag())) {
                SCHEDULED.put(job.getTag(), job);
            }
        }
    }

    /** Removes the job scheduled under this tag; returns 0. */
    public int cancel(String tag) {
        synchronized (SCHEDULED) {
            SCHEDULED.remove(tag);
        }
        return 0;
    }

    /** The jobs scheduled now, by tag. */
    public static Map<String, Job> getScheduledJobs() {
        synchronized (SCHEDULED) {
            return Collections.unmodifiableMap(new LinkedHashMap<>(SCHEDULED));
        }
    }

    public static class ScheduleFailedException extends RuntimeException {
        public ScheduleFailedException(String message) {
            super(message);
        }
    }
}
