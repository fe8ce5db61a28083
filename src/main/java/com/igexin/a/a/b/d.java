/*
 * Keeps one shared d object, made on the first call to c(), that holds four volatile long
 * counters, a pair of byte arrays and an object set through a(com.igexin.a.a.d.a.b). The a(host,
 * port, handler, ...) overloads fill in defaults (timeouts -1, mode 0, nulls, share key 0) and all
 * lead to the twelve-argument form. That form returns null until the object has been set.
 * Otherwise it takes an f from it, applies the settings through the eight-argument a, and returns
 * that f.
 */
package com.igexin.a.a.b;

import java.util.concurrent.TimeUnit;

public class d extends com.igexin.a.a.d.e
{
	public static boolean f;
	private byte[] y;
	private byte[] z;
	public volatile long b;
	public volatile long c;
	public volatile long d;
	public volatile long e;
	com.igexin.a.a.d.a.b g;
	/**
	 * The instance that c() returns and whose counters e() sets to zero.
	 */
	static d a;

	/**
	 * Creates the instance on the first call and returns the same one after that.
	 */
	public static d c()
	{
		if (a == null)
			a = new d();
		return a;
	}

	public static void e()
	{
		a.b = 0;
		a.d = 0;
		a.c = 0;
		a.e = 0;
	}

	public f a(String host, int port, c handler)
	{
		return a(host, port, handler, null, false, -1, -1, (byte)0, null, null);
	}

	public f a(String host, int port, c handler, Object attachment, boolean isReceive)
	{
		return a(host, port, handler, attachment, isReceive, -1, -1, (byte)0, null, null);
	}

	public f a(String host, int port, c handler, Object attachment, boolean isReceive, int readTimeout, long writeTimeout, byte shareLinkMode, Object timerState, com.igexin.a.a.d.a.d task)
	{
		return a(host, port, handler, attachment, isReceive, readTimeout, writeTimeout, shareLinkMode, timerState, task, 0, null);
	}

	public f a(String host, int port, c handler, Object attachment, boolean isReceive, int readTimeout, long writeTimeout, byte shareLinkMode, Object timerState, com.igexin.a.a.d.a.d task, int shareKey, com.igexin.a.a.d.a.g shareTask)
	{
		f req;

		if (this.g == null)
			req = null;
		else
		{
			// Calls a(host, port, handler) on the object set through a(com.igexin.a.a.d.a.b) and
			// casts the result to f.
			req = (f) this.g.a(host, port, handler);
			// a missing or already finished entry yields no request
			if ((req == null) || (req.q()))
				req = null;
			else
			{
				// The shorter overloads pass a null shareTask, so only the twelve-argument form
				// and the seven-argument form can attach one. It is attached before the other
				// settings are applied.
				if (shareTask != null)
					req.a(shareKey, shareTask);
				a(req, attachment, isReceive, readTimeout, writeTimeout, shareLinkMode, timerState, task);
			}
		}

		return req;
	}

	public f a(String host, int port, c handler, Object attachment, boolean isReceive, int shareKey, com.igexin.a.a.d.a.g shareTask)
	{
		return a(host, port, handler, attachment, isReceive, -1, -1, (byte)0, null, null, shareKey, shareTask);
	}

	public void a(com.igexin.a.a.d.a.b cache)
	{
		this.g = cache;
	}

	// stores the key together with a value derived from it
	public void a(byte[] key)
	{
		this.y = key;
		this.z = com.igexin.a.b.a.a(key);
	}

	/**
	 * Copies the settings onto req, with writeTimeout read as milliseconds, and then returns the
	 * result of the inherited a(req, isReceive). The twelve-argument caller does not use that
	 * boolean.
	 */
	boolean a(f req, Object attachment, boolean isReceive, int readTimeout, long writeTimeout, byte shareLinkMode, Object timerState, com.igexin.a.a.d.a.d task)
	{
		req.c = attachment;
		req.a(writeTimeout, TimeUnit.MILLISECONDS);
		req.I = readTimeout;
		req.a(shareLinkMode);
		req.N = timerState;
		req.a(task);
		return a(req, isReceive);
	}

	public byte[] a()
	{
		return this.y;
	}

	public byte[] b()
	{
		return this.z;
	}

	public final void d()
	{
		g();
	}
}
