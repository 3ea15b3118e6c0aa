// Stand-in for androidx.work (library not served here; decompiled code that no job reaches); members as the code calls them.
package androidx.work.impl.background.systemalarm;

public class ConstraintProxy$BatteryChargingProxy {
}
