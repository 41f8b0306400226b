/*
 * Checks the reply codes InvitationReply maps once an AppActivity is set up: 0 gives ACCEPTED, 1
 * REFUSED, 255 EXPIRED, and 2 UNKNOWN.
 */
package sfs2x.client.entities.invitation;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvitationReplyTest {
    @Test
    public void fromCode() {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("ACCEPTED REFUSED EXPIRED UNKNOWN", InvitationReply.fromCode(0) + " " + InvitationReply.fromCode(1) + " "
                + InvitationReply.fromCode(255) + " " + InvitationReply.fromCode(2));
    }
}
