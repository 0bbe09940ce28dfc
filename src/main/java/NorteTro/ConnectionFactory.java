package NorteTro;

class ConnectionFactory
{
	/**
		Creates a session, trying a local session first and falling back
		to a remote one. Returns null if neither can be created.
		@param options Connection options.
		@param component Associated component.
	**/	
	public static Session create(final ConnectionOptions options, Object component)
	{
		// The remote session is tried only when createLocal returns null, which includes any
		// Throwable raised while building the local session.
		Session ret = null;

		//
		// try local session first
		//
		ret = createLocal(options, component);

		//
		// if failed, do remote
		//
		if (ret == null)
			ret = createRemote(options, component);

		//
		// return whatever has been found
		//
		return ret;
	}

	/**
		Creates a remote session.
	**/
	private static Session createRemote(final ConnectionOptions options, Object component)
	{
		try
		{
			return new RemoteSession(options, component)
			{
				@Override
				public void onAuthenticate(byte[] rgbData, String strIp, String strUser, String strPwd, boolean[] bSSL)
				{
					// Authentication and reauthentication both go to the same options.authenticate
					// call, so one handler serves both.
					options.authenticate(rgbData, strIp, strUser, strPwd, bSSL);
				}
				@Override
				public void onReauthenticate(byte[] rgbData, String strIp, String strUser, String strPwd, boolean[] bSSL)
				{
					options.authenticate(rgbData, strIp, strUser, strPwd, bSSL);
				}
				@Override
				public void onFingerprint(String strFingerprint)
				{
					options.verifyFingerprint(strFingerprint);
				}
				@Override
				public void onEvent(Event event, Object eventArgs, Object sender)
				{
					options.fireEvent(event, eventArgs, sender);
				}
			};
		}
		catch(Throwable err)
		{
			// Any Throwable, Errors included, turns into null here, so callers of create must
			// handle a null session.
			return null;
		}
	}

	/**
		Creates a local session.
	**/
	private static Session createLocal(final ConnectionOptions options, Object component)
	{
		try
		{
			return new LocalSession(options, component)
			{
				@Override
				public void onAuthenticate(byte[] rgbData, String strIp, String strUser, String strPwd, boolean[] bSSL)
				{
					options.authenticate(rgbData, strIp, strUser, strPwd, bSSL);
				}
				@Override
				public void onReauthenticate(byte[] rgbData, String strIp, String strUser, String strPwd, boolean[] bSSL)
				{
					options.authenticate(rgbData, strIp, strUser, strPwd, bSSL);
				}
				@Override
				public void onFingerprint(String strFingerprint)
				{
					options.verifyFingerprint(strFingerprint);
				}
				@Override
				public void onEvent(Event event, Object eventArgs, Object sender)
				{
					options.fireEvent(event, eventArgs, sender);
				}
			};
		}
		catch(Throwable err)
		{
			// Returning null here is what makes create fall back to a remote session.
			return null;
		}
	}
}
