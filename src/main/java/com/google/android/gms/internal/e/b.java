/*
 * Binder base that registers itself under the given descriptor and handles each transaction in two
 * steps: b passes system codes to Binder and checks the caller's descriptor, then a, which returns
 * false here, gets the call.
 */
package com.google.android.gms.internal.e;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class b extends Binder implements IInterface {
	private static d a = null;

	protected b(String descriptor) {
		attachInterface(this, descriptor);
	}

	/**
	 * Subclasses override this to handle their own codes; false tells Binder the code was not
	 * handled.
	 */
	protected boolean a(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return false;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	protected boolean b(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Codes above 0xFFFFFF are system transactions handled by Binder itself
		if (code > IBinder.LAST_CALL_TRANSACTION) {
			return super.onTransact(code, data, reply, flags);
		}
		// enforceInterface throws SecurityException when the parcel's token does not match this
		// descriptor, so a mismatched call never reaches a.
		data.enforceInterface(getInterfaceDescriptor());
		return false;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (b(code, data, reply, flags)) {
			return true;
		}
		return a(code, data, reply, flags);
	}
}
