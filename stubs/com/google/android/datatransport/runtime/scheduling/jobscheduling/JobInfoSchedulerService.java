// Stand-in for Google datatransport (library not served here; decompiled code that no job reaches); members as the code calls them.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

public abstract class JobInfoSchedulerService extends JobService {
    public static int i;
}
