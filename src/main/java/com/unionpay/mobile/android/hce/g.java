/*
 * A Handler callback that dispatches on msg.what and updates the per-package maps u and v of the
 * object passed to the constructor. Every case returns false, so the Handler's own handleMessage
 * still runs.
 */
package com.unionpay.mobile.android.hce;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.mobile.android.utils.j;

final class g implements Handler.Callback {
	final f a;

	g(f hceSession) {
		a = hceSession;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 2002: 
				String pkgName1 = (String) msg.obj;
				f.access$5900(a, pkgName1);
				return false;
			case 2003: 
				// A record is created the first time a package name appears. result and reserved
				// are stored only on success, but e() is called and the record is put back in
				// either case.
				Bundle data = (Bundle) msg.obj;
				if (data != null) {
					String pkgName2 = data.getString("pkgName");
					boolean success = data.getBoolean("success");
					String result = data.getString("result");
					String reserved = data.getString("reserved");
					j.c("yitong", "result: "+result);
					d r = (d) a.u.get(pkgName2);
					if (r == null)
						r = new d(pkgName2);
					if (success) {
						r.a(result);
						r.b(reserved);
					}
					r.e();
					a.u.put(pkgName2, r);
					f.access$5900(a, pkgName2);
				}
				return false;
			case 2001:
				f.access$5800(a);
				a.b();
				return false;
			case 2005: 
			case 2006: 
				// Codes 2005 and 2006 share this path, which expects u and v to already hold
				// entries for the package name carried in obj.
				String pkgName3 = (String) msg.obj;
				d appRecord = (d) a.u.get(pkgName3);
				l cardState = (l) a.v.get(pkgName3);
				appRecord.f();
				a.u.put(pkgName3, appRecord);
				cardState.f();
				a.v.put(pkgName3, cardState);
				f.access$5900(a, pkgName3);
				return false;
			default : 
				return false;
		}
	}
}
