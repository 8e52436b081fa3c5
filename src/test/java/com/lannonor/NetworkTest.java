/*
 * Drives each request type end to end through its presenter or interactor against a local HTTP
 * server that TestSupport starts before every test, and checks what reaches the view or callback.
 * Recorder.of(type) gives an implementation of a view or RequestCallBack interface that records
 * each call into calls, and await(name) gives the arguments of the named call, which the tests
 * cast to the entity they expect. The success test chains seven presenters in one method, each
 * with its own Recorder. The error tests either log in with another token or point a single
 * request at another address through PreferenceUtils.
 */
package com.lannonor;

import com.dalvavan.Recorder;
import com.dalvavan.TestSupport;
import com.lannonor.entity.AccountInfoEntity;
import com.lannonor.entity.ApolloConfigEntity;
import com.lannonor.entity.DocDetailEntity;
import com.lannonor.entity.FileInfoEntity;
import com.lannonor.entity.RtcTokenEntity;
import com.lannonor.entity.RtmTokenEntity;
import com.lannonor.entity.SubjectInfoEntity;
import com.lannonor.entity.base.BaseErrorEntity;
import com.lannonor.listener.RequestCallBack;
import com.lannonor.mvp.interactor.impl.AccountInfoInteractorImpl;
import com.lannonor.mvp.interactor.impl.ApolloConfigInteractorImpl;
import com.lannonor.mvp.interactor.impl.CheckAccountConfirmInteractorImpl;
import com.lannonor.mvp.interactor.impl.DocConfigDetailInteractorImpl;
import com.lannonor.mvp.interactor.impl.DocDetailInteractorImpl;
import com.lannonor.mvp.interactor.impl.FileInfoInteractorImpl;
import com.lannonor.mvp.interactor.impl.FileUploadInteractorImpl;
import com.lannonor.mvp.interactor.impl.RtcTokenInteractorImpl;
import com.lannonor.mvp.interactor.impl.RtmTokenInteractorImpl;
import com.lannonor.mvp.interactor.impl.SubjectInfoInteractorImpl;
import com.lannonor.mvp.interactor.impl.ToBeSignInteractorImpl;
import com.lannonor.mvp.presenter.impl.AccountInfoPresenterImpl;
import com.lannonor.mvp.presenter.impl.DocDetailPresenterImpl;
import com.lannonor.mvp.presenter.impl.FileInfoPresenterImpl;
import com.lannonor.mvp.presenter.impl.RtcTokenPresenterImpl;
import com.lannonor.mvp.presenter.impl.RtmTokenPresenterImpl;
import com.lannonor.mvp.presenter.impl.SubjectInfoPresenterImpl;
import com.lannonor.mvp.presenter.impl.ToBeSignPresenterImpl;
import com.lannonor.mvp.view.AccountInfoView;
import com.lannonor.mvp.view.DocDetailView;
import com.lannonor.mvp.view.FileInfoView;
import com.lannonor.mvp.view.RtcTokenView;
import com.lannonor.mvp.view.RtmTokenView;
import com.lannonor.mvp.view.SubjectInfoView;
import com.lannonor.mvp.view.ToBeSignView;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.PreferenceUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each request through RetrofitManager to the backend stand-in, with its callback paths.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void setUp() throws Exception {
        // The server must be running before the login, and logging in with SUBJECT_TOKEN gives
        // every request a token the server answers successfully;
        // serverErrorsReachTheViewWithTheirFirstMessage logs in again with a token it refuses.
        TestSupport.startServer();
        TestSupport.login(TestSupport.SUBJECT_TOKEN);
    }

    @Test
    public void presentersHandServerAnswersToTheirViews() {
        Recorder account = new Recorder();
        AccountInfoPresenterImpl accountPresenter = new AccountInfoPresenterImpl(new AccountInfoInteractorImpl());
        accountPresenter.attachView(account.of(AccountInfoView.class));
        accountPresenter.beforeRequest();
        accountPresenter.getAccountInfo();
        AccountInfoEntity info = (AccountInfoEntity) account.await("getAccountInfoCompleted")[0];
        assertEquals("normal", info.getData().getTokenStatus());
        // A successful answer also stores the account id where AppUtils reads it; the error test
        // below expects it to stay an empty string.
        assertEquals("1001", AppUtils.getAccountId());
        // The first two recorded calls must be showProgress and hideProgress, both tagged
        // getAccountInfoByToken, so progress is hidden before getAccountInfoCompleted reaches the
        // view.
        assertEquals("showProgress[getAccountInfoByToken]", account.calls.get(0));
        assertEquals("hideProgress[getAccountInfoByToken]", account.calls.get(1));

        Recorder rtc = new Recorder();
        RtcTokenPresenterImpl rtcPresenter = new RtcTokenPresenterImpl(new RtcTokenInteractorImpl());
        rtcPresenter.attachView(rtc.of(RtcTokenView.class));
        rtcPresenter.getRtcToken("S-1001", "1001");
        // The RTC token must match this exact 64-character value for the arguments S-1001 and
        // 1001, while the RTM token below is checked only for its length of 64.
        assertEquals("905d1127beb5dea52dedf1d92aa337f62daf4c439471c31ae2d11a08acd314a0",
                ((RtcTokenEntity) rtc.await("getRtcTokenCompleted")[0]).getData());

        Recorder rtm = new Recorder();
        RtmTokenPresenterImpl rtmPresenter = new RtmTokenPresenterImpl(new RtmTokenInteractorImpl());
        rtmPresenter.attachView(rtm.of(RtmTokenView.class));
        rtmPresenter.getRtmToken("1001");
        assertEquals(64, ((RtmTokenEntity) rtm.await("getRtmTokenCompleted")[0]).getData().length());

        Recorder doc = new Recorder();
        DocDetailPresenterImpl docPresenter = new DocDetailPresenterImpl(new DocDetailInteractorImpl());
        docPresenter.attachView(doc.of(DocDetailView.class));
        docPresenter.getDocDetail("D-1");
        // DocDetail, FileInfo, SubjectInfo and ToBeSign are checked only through isSuccess on the
        // first argument of their completed call; toBeSign answers with a plain BaseErrorEntity.
        assertTrue(((DocDetailEntity) doc.await("getDocDetailCompleted")[0]).isSuccess());

        Recorder file = new Recorder();
        FileInfoPresenterImpl filePresenter = new FileInfoPresenterImpl(new FileInfoInteractorImpl());
        filePresenter.attachView(file.of(FileInfoView.class));
        filePresenter.getFileInfo("1001", "consent-v1");
        assertTrue(((FileInfoEntity) file.await("getFileInfoCompleted")[0]).isSuccess());

        Recorder subject = new Recorder();
        SubjectInfoPresenterImpl subjectPresenter = new SubjectInfoPresenterImpl(new SubjectInfoInteractorImpl());
        subjectPresenter.attachView(subject.of(SubjectInfoView.class));
        subjectPresenter.getSubjectInfo();
        assertTrue(((SubjectInfoEntity) subject.await("getSubjectInfoCompleted")[0]).isSuccess());

        Recorder sign = new Recorder();
        ToBeSignPresenterImpl signPresenter = new ToBeSignPresenterImpl(new ToBeSignInteractorImpl());
        signPresenter.attachView(sign.of(ToBeSignView.class));
        signPresenter.toBeSign("TASK-1");
        assertTrue(((BaseErrorEntity) sign.await("toBeSignCompleted")[0]).isSuccess());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void interactorsWithoutPresenterReachTheServer() {
        Recorder config = new Recorder();
        // Interactors are called without a presenter, with the recorder as the RequestCallBack;
        // success carries the entity as its first argument, and the config map fetched for ecoaApp
        // must hold agoraAppId.
        new ApolloConfigInteractorImpl().getApolloConfig(config.of(RequestCallBack.class), "ecoaApp");
        assertEquals("stub-agora-app-id", ((ApolloConfigEntity) config.await("success")[0]).getData().get("agoraAppId"));

        Recorder confirm = new Recorder();
        new CheckAccountConfirmInteractorImpl().checkAccountConfirm(confirm.of(RequestCallBack.class), "1001");
        // Only the arrival of success is awaited here and in the next two requests; its content is
        // not checked.
        confirm.await("success");

        Recorder docConfig = new Recorder();
        new DocConfigDetailInteractorImpl().getDocConfigDetail(docConfig.of(RequestCallBack.class), "REG-1", "CFG-1");
        docConfig.await("success");

        Recorder upload = new Recorder();
        // The upload sends a one-part map keyed file with a text/plain body; this two-argument
        // RequestBody.create(MediaType, String) is the OkHttp 3 form.
        new FileUploadInteractorImpl().fileUpload(upload.of(RequestCallBack.class), Collections.singletonMap("file",
                RequestBody.create(MediaType.parse("text/plain"), "signed page")));
        upload.await("success");
    }

    @Test
    public void serverErrorsReachTheViewWithTheirFirstMessage() {
        // Logging in again with an unknown token makes the server refuse; the view gets
        // showErrorMsg with the first error message, token invalid, as its second argument.
        TestSupport.login("unknown-token");
        Recorder account = new Recorder();
        AccountInfoPresenterImpl presenter = new AccountInfoPresenterImpl(new AccountInfoInteractorImpl());
        presenter.attachView(account.of(AccountInfoView.class));
        presenter.getAccountInfo();
        assertEquals("token invalid", account.await("showErrorMsg")[1]);
        // A refused request stores no account id, so AppUtils still reads an empty string.
        assertEquals("", AppUtils.getAccountId());
    }

    @Test
    public void aFailureWithoutErrorsGivesRequestFailed() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress, and backlog
        // 0 takes the system default.
        HttpServer scripted = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        scripted.createContext("/", exchange -> {
            // Every path gets status 200 with success false and no errors field, so there is no
            // first error message for the view to receive.
            byte[] body = "{\"success\":false}".getBytes(StandardCharsets.UTF_8);
            // The fixed length must be sent before the body is written, and close ends the
            // exchange so the client sees a complete response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        scripted.start();
        try {
            // Only the getDocDetail request is pointed at this server, by storing its base address
            // under that request's name.
            PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "getDocDetail",
                    "http://127.0.0.1:" + scripted.getAddress().getPort());
            Recorder doc = new Recorder();
            DocDetailPresenterImpl presenter = new DocDetailPresenterImpl(new DocDetailInteractorImpl());
            presenter.attachView(doc.of(DocDetailView.class));
            presenter.getDocDetail("D-1");
            // With no error messages to take the first of, the view receives this fixed default
            // text.
            assertEquals("请求失败", doc.await("showErrorMsg")[1]);
        } finally {
            // stop(0) in finally frees the port at once, even when the assertion fails.
            scripted.stop(0);
        }
    }

    @Test
    public void aTransportErrorGivesItsMessage() {
        // Port 1 on the loopback address normally has no listener, so the connection fails; only a
        // non-null message is checked because its text comes from the platform's network stack.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "getSubjectInfo", "http://127.0.0.1:1");
        Recorder subject = new Recorder();
        SubjectInfoPresenterImpl presenter = new SubjectInfoPresenterImpl(new SubjectInfoInteractorImpl());
        presenter.attachView(subject.of(SubjectInfoView.class));
        presenter.getSubjectInfo();
        assertNotNull(subject.await("showErrorMsg")[1]);
    }
}
