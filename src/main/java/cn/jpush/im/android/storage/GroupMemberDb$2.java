package cn.jpush.im.android.storage;

import com.google.gson.jpush.reflect.TypeToken;

import java.util.List;

final class GroupMemberDb$2 extends TypeToken<List<String>> {
        GroupMemberDb$2() {
        }
    }
