/*
 * Builds a fixed in-memory list of 11 sample group members. Index 0 is the special all-members
 * mention entry. It is followed by ten members with ids "0" through "9", each sharing the same
 * picture, phone and roles 1, 2, 3.
 */
package com.wellaria.zenverex.im;

import com.wellaria.zenverex.im.bean.remotebean.response.GroupMemberBean;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TempData {

    public static List<GroupMemberBean> createTempData(){
        List<GroupMemberBean> groupMemberBeans = new ArrayList<>();
        GroupMemberBean groupMemberBean = new GroupMemberBean();
        groupMemberBean.setGroupVersion(true);
        // This entry is added first, so it always sits at index 0, ahead of the ordinary members.
        groupMemberBean.setUserId("__kImSDK_MesssageAtALL__");
        groupMemberBean.setUserName("所有人");
        groupMemberBeans.add(groupMemberBean);
        for (int i = 0; i < 10; i++) {
            GroupMemberBean groupMemberBean1 = new GroupMemberBean();
            groupMemberBean1.setGroupVersion(true);
            // The id and the name suffix come from the loop index; for example, i = 3 gives id "3"
            // and a name ending in 3.
            groupMemberBean1.setUserId(i+"");
            groupMemberBean1.setUserName("张三"+i);
            groupMemberBean1.setUserPic("https://img2.baidu.com/it/u=3302192479,164979552&fm=253&fmt=auto&app=120&f=JPEG?w=500&h=625");
            groupMemberBean1.setUserPhone("132222222222");
            // Each member gets its own new roles list, so changing one member's roles does not
            // affect the others.
            ArrayList<Integer> roles = new ArrayList<>();
            roles.add(1);
            roles.add(2);
            roles.add(3);
            groupMemberBean1.setUserRole(roles);
            groupMemberBeans.add(groupMemberBean1);
        }
        return groupMemberBeans;
    }
}
