// Stand-in for the Play services type that b keeps in its static field: b only declares it.
package com.google.android.gms.internal.e;

public interface d
{
}
