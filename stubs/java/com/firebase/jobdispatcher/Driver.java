// Stand-in for firebase-jobdispatcher (no registry here serves it, and the real one needs Google's
// services). The driver that would hand jobs to the system scheduler.
package com.firebase.jobdispatcher;

public interface Driver {
}
