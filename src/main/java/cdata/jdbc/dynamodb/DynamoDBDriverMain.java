/*
 * Command-line entry point that parses the arguments once, then acts on the first matching option
 * in a fixed order: node id, version text, license install. Each of these returns after acting;
 * with none of them, the daemon runs. Any exception prints 'Error: ' with its message and exits
 * with status -1.
 */
package cdata.jdbc.dynamodb;

import core.CommandLine;
import core.DaemonLauncher;
import core.LicenseManager;

import java.io.InputStreamReader;

public class DynamoDBDriverMain {

	public static void main(String[] args) {
		try{
			CommandLine sa = DaemonLauncher.parseArguments(args);
			
			if(sa.hasOption(DaemonLauncher.NODE_ID)){
				System.out.println(LicenseManager.LIC_GETNODEID());
				return;
			}
			if(sa.hasOption(DaemonLauncher.VERSION)){
				System.out.println("\r\nVexor JDBC Driver for DynamoDB 2015 (Build: 15.0.5815.0)\r\nCopyright (c) 2015 Vexor Systems - All rights reserved.");
				return;				
			}
			if(sa.hasOption(DaemonLauncher.INSTALL_LICENSE)){
				dynamodb2015LicenseInstaller lic = new dynamodb2015LicenseInstaller();
				// The installer reads its responses from standard input.
				lic.setResponseReader(new InputStreamReader(System.in));
				lic.install();						
				return;				
			}
			
			DaemonLauncher.run(new dynamodb2015Daemon(), sa, "Vexor JDBC Driver For DynamoDB 2015");
			
		}catch(Exception ex){
			System.out.println("Error: " + ex.getMessage());
			System.exit(-1);
		}
		}
}
