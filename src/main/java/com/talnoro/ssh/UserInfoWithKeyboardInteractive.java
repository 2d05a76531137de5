package com.talnoro.ssh;

import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;

/**
 * Wraps a user info instance so it can be used with the Jsch SSH client.
 *
 */
public class UserInfoWithKeyboardInteractive extends ForwardingUserInfo implements UIKeyboardInteractive {
    /**
     * Delegate instance
     */
    private final UserInfo userInfo;
    
    /**
     * Constructs a user info instance.
     * @param userInfo     the user info to delegate to
     */
    public UserInfoWithKeyboardInteractive(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
    
    @SuppressWarnings("javadoc")
    @Override
    protected UserInfo delegate() {
        return userInfo;
    }
    
    // answers every prompt with the password
    public String[] promptKeyboardInteractive(
        String destination,
        String name,
        String instruction,
        String[] prompt,
        boolean[] echo)
    {
        if ( prompt != null ) {
            final String[] result = new String[prompt.length];
            final String password = getPassword();
            
            for(int i=0; i<result.length; i++) {
                result[i] = password;
            }
            return result;
        }
        else {
            return null;
        }
    }
}
