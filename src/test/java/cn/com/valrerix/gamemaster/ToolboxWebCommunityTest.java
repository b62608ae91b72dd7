package cn.com.valrerix.gamemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The older toolbox: a game's community questions. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxWebCommunityTest {

    @Rule
    public final TestHost.Device device = new TestHost.Device();

    private CommunityActivity community() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityActivity.class)
                .putExtra("gid", 5001).putExtra("name", "龙域传说");
        CommunityActivity questions = Robolectric.buildActivity(CommunityActivity.class, intent).setup().get();
        assertTrue(TestHost.waitFor(() -> questions.adapter != null));
        return questions;
    }

    @Test
    public void questionsPageOpenWithTheirAnswersAndTakeAnAnswer() {
        CommunityActivity questions = community();
        assertEquals(10, questions.adapter.getCount());
        // the list settles with its footer in view
        questions.onScroll(questions.listView, 5, 6, 11);
        questions.onScrollStateChanged(questions.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(TestHost.waitFor(() -> questions.adapter.getCount() == 12));

        shadowOf(questions.listView).performItemClick(0);
        Intent open = shadowOf(questions).getNextStartedActivity();
        CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, open).setup().get();
        assertEquals("怎么换服务器？", detail.<TextView>findViewById(R.id.community_detail_question_content_textview).getText().toString());
        assertTrue(TestHost.waitFor(() -> "共1条回复".equals(detail.answerCountView.getText().toString())));
        detail.<EditText>findViewById(R.id.commution_detail_answer_content).setText("设置里选择切换服务器");
        detail.findViewById(R.id.commution_detail_answer_button).performClick();
        assertTrue(TestHost.waitFor(() -> "共2条回复".equals(detail.answerCountView.getText().toString())));
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, detail.answerList.getAdapter().getCount());
    }

    @Test
    public void searchKeepsMatchingQuestionsAndAskingAddsOne() {
        CommunityActivity questions = community();
        EditText search = questions.findViewById(R.id.commution_hidden_seach_editview);
        questions.findViewById(R.id.commution_hidden_seach_button).performClick();
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
        search.setText("副本");
        questions.findViewById(R.id.commution_hidden_seach_button).performClick();
        assertTrue(TestHost.waitFor(() -> questions.adapter.getCount() == 3));

        questions.findViewById(R.id.community_create_new_talk_subject).performClick();
        Intent ask = shadowOf(questions).getNextStartedActivity();
        SendInvitationActivity post = Robolectric.buildActivity(SendInvitationActivity.class, ask).setup().get();
        post.contentEdit.setText("   ");
        post.findViewById(R.id.commnution_send_invitation_send_button).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        post.contentEdit.setText("副本门票怎么买？");
        post.findViewById(R.id.commnution_send_invitation_send_button).performClick();
        assertTrue(TestHost.waitFor(post::isFinishing));
        JsonElement asked = device.server.state().getAsJsonArray("questions").get(12);
        assertEquals("5001", asked.getAsJsonObject().get("gid").getAsString());

        questions.findViewById(R.id.commution_hidden_seach_button).performClick();
        assertTrue(TestHost.waitFor(() -> questions.adapter.getCount() == 4));
    }
}
