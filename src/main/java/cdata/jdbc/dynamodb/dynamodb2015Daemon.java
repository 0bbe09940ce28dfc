/*
 * Starts the daemon behind a license check: a positive value from the runtime-key check sets
 * licensed, otherwise checkLicense runs with the machine key's license type. super.start is called
 * in both cases.
 */
package cdata.jdbc.dynamodb;

import core.Daemon;
import core.LicenseInfo;
import core.LicenseManager;

public class dynamodb2015Daemon extends Daemon{
	
	@Override
	public void start(String arg) throws Exception{
	
		int rtk[] = new int[1];
		LicenseManager.checkRuntimeKey(74, getClass(), (String) null, rtk);
		String licenseType = LicenseInfo.LIC_TYPE_OF_LICENSE(LicenseManager.GetMachineKey());
		if(rtk[0] > 0){
			licensed = true;
		}else{
			checkLicense(licenseType,"Vexor JDBC Driver For DynamoDB 2015");
		}
		super.start(arg);
	}
}
