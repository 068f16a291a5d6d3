package cn.jpush.im.android.storage;

import com.google.gson.jpush.reflect.TypeToken;

import java.util.List;

final class GroupMemberDb$1 extends TypeToken<List<String>> {
        GroupMemberDb$1() {
        }
    }
