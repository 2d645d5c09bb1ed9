/*
 * Prints the fixed version string 1.1.0 to standard output when run as a standalone program.
 */
package air.com.east2west.bitheroes;

public class GetVersionCode {
	public static void main(String []args)
	{
		System.out.println("1.1.0");
	}
}
