/*
 * Stand-in for the 4399 channel SDK's user (cn.m4399.operate): the account id and the login state
 * token the game server checks.
 */
package cn.m4399.operate;

public class User {
    private final String uid;
    private final String name;
    private final String state;

    User(String uid, String name, String state) {
        this.uid = uid;
        this.name = name;
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "User{uid=" + uid + ", name=" + name + "}";
    }
}
