/*
 * Formats counts for display: values below 10000 are shown as they are, and larger ones are shown
 * in 万 units with at most one truncated decimal.
 */
package com.ximalaya.ting.android.util;

public class StringUtil {

	/*
	 * 
	 * @param source
	 *            12400
	 * @return 1.2万
	 */
	public static
	String getFriendlyNumStr(String sourceStr){
		// Throws NumberFormatException on non-integer text.
		int sourceNum = Integer.valueOf(sourceStr.trim()) ;
		return getFriendlyNumStr(sourceNum) ;
	}
	/*
	 * 
	 * @param source
	 *            12400
	 * @return 1.2万
	 */
	public static
	String getFriendlyNumStr(int source)  {

		String transformedText;
		if (source < 10000) {
			transformedText = String.valueOf(source);
		} else {
			// Thousands are truncated, then their last digit becomes the decimal: 12400 gives 12,
			// which gives "1.2万"; 20000 gives 20, which gives "2万".
			int visitTimes = (source / 1000) ;
			if (visitTimes % 10 == 0) {
				transformedText = String.valueOf(visitTimes / 10) + "万";
			}else{
				String finalText = String.valueOf(visitTimes) ;
				int offset = finalText.length() ;
				transformedText = finalText.substring(0,offset-1) + "."+finalText.substring(offset-1,offset) + "万";
			}
		}
		return transformedText ;
	
	}
}
