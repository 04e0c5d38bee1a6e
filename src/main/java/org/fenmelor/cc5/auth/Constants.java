package org.fenmelor.cc5.auth;

public interface Constants {
    String BAN_CHECK_API_URL = System.getProperty("cc5.blacklist.api", "https://blacklist.example/api/v3/group/getPlayerBlacklistedStatus");
    /**
     * Six slots filled as name, ID, IP, reason, ban time, then the ban ID.
     */
    String BAN_DISPLAY_FORMAT = "§c你已被此服务器封禁！§r\n§a你的名字: §r%s\n§a你的ID: §r%s\n§e你的IP: §r%s\n§e封禁原因: §r%s\n§e封禁时间: §r%s\n§e申诉ID: §r%s";
    String BAN_LOG_FORMAT = "Found banned user %s(%s;%s;%s;%s;%s) attempting to join this server.";


}
