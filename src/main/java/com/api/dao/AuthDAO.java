package com.api.dao;

import android.graphics.Bitmap;

import com.api.listener.DataLoadListener;
import com.api.listener.DataLoader;
import com.api.model.ProfileAddress;
import com.api.model.User;

public interface AuthDAO {

    /**
     * Login
     */
    public void login(String username, String password, String deviceId, DataLoadListener listener, boolean includeOrders);

    /**
     * Logout
     */
    public void logout(DataLoadListener listener);

    /**
     * Get {@link com.api.model.User} details
     */
    public User getUserDetails(DataLoadListener listener);

    /**
     * Update {@link com.api.model.User}. fields user profile
     * @param oldUserProfile  old {@link com.api.model.User}
     * @param newUserProfile  new {@link com.api.model.User}
     */
    void updateUserProfile(User oldUserProfile,	User newUserProfile, DataLoadListener listener);

    /**
     * Update a user
     */
    DataLoader updateUser(User user, DataLoadListener listener);

    /**
     * Update {@link com.api.model.User}. fields address
     */
    DataLoader updateAddress(ProfileAddress newUserAddress, DataLoadListener listener);

    /**
     * Update {@link com.api.model.User}. fields user profile image
     */
    public DataLoader updateUserProfileImage(Bitmap bitmap, DataLoadListener listener);

    /**
     * Get {@link com.api.model.User} data from DB
     */
    User getUserFromDb();

    /**
     * Reset password
     */
    DataLoader resetPassword(String email, DataLoadListener listener);

    /**
     * Change password
     */
    DataLoader changePassword(String currentPassword, String newPassword, DataLoadListener listener);
    
    /**
     * Check current session is anonymous or not
     */
    Boolean isAnonymousSession();
    
    /**
     * Get token
     */
    String getToken();
    
    /**
     * Get current MO session
     */
    String getMOSessionId();
    
}
