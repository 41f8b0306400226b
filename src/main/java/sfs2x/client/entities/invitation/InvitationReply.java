/*
 * Holds the invitation reply codes and maps a code to its display name. The private constructor
 * throws, so the class is used only through its static members.
 */
package sfs2x.client.entities.invitation;

public class InvitationReply {
	
	private InvitationReply() {
		throw new UnsupportedOperationException("This class can't be instantiated");
	}
	
	public static final int ACCEPT = 0;
    public static final int REFUSE = 1;
	public static final int EXPIRED = 255;
	
    public static String fromCode(int code) {
    	
    	String name;

		switch (code) {
			case ACCEPT 	:	
				name = "ACCEPTED"; 	break;
			
			case REFUSE		:	
				name = "REFUSED"; 	break;
				
			case EXPIRED	:	
				name = "EXPIRED"; 	break;
			
			// Any code other than 0, 1 or 255 yields "UNKNOWN".
			default			:	
				name = "UNKNOWN"; break;
		}
		
		
		return name;
    }	

}
