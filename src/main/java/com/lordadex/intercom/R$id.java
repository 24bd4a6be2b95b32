/*
 * Holds integer view ids as public static fields, one per name, which code reads by name and
 * passes to findViewById after the matching layout is set. WelcomeActivity and SetupWizardActivity
 * both read btnGoToLogin, WelcomeActivity also reads btnGoToSignup and tvDeveloperCreditWelcome,
 * and SplashActivity reads main and ivLogo. There are no methods and no state beyond these fields.
 */
package com.lordadex.intercom;

/** Application-level global resources. */
public final class R$id {
    /**
     * Fields are sorted by name and values increase down the list. Within a run they are one
     * apart, for example btnAcceptCall 2131230832 and btnAddCall 2131230833, with gaps between
     * some runs.
     */
    public static int appBarChat = 2131230806;
    public static int authProgress = 2131230810;
    public static int btnAcceptCall = 2131230832;
    public static int btnAddCall = 2131230833;
    public static int btnAddContact = 2131230834;
    /**
     * btnBack, btnBackCall, btnBackDialer and btnBackspace are four unrelated ids. A misspelt
     * reference still compiles and finds a different view, or null if that view is not in the
     * inflated layout.
     */
    public static int btnBack = 2131230835;
    public static int btnBackCall = 2131230836;
    public static int btnBackDialer = 2131230837;
    public static int btnBackspace = 2131230838;
    /**
     * btnCall, btnCallAudio and btnCallVideo likewise have separate values. The audio and video
     * pair also has ivCallAudio and ivCallVideo counterparts further down.
     */
    public static int btnCall = 2131230839;
    public static int btnCallAudio = 2131230840;
    public static int btnCallVideo = 2131230841;
    public static int btnCancelAddContact = 2131230842;
    /**
     * Each cancel entry has its own id, so a handler wired to one does not cover the others.
     */
    public static int btnCancelGroup = 2131230843;
    public static int btnCancelSendMessage = 2131230844;
    public static int btnClearAll = 2131230845;
    public static int btnClearHistory = 2131230846;
    public static int btnCloseScanner = 2131230847;
    public static int btnConfirmCall = 2131230848;
    public static int btnCopyPeerId = 2131230849;
    public static int btnDeclineCall = 2131230850;
    public static int btnEndCall = 2131230851;
    public static int btnForgotPassword = 2131230852;
    /**
     * Both WelcomeActivity and SetupWizardActivity look this up in activity_welcome.
     * SetupWizardActivity null-checks the lookup and relabels the view, while WelcomeActivity
     * attaches its login listener without a null check.
     */
    public static int btnGoToLogin = 2131230853;
    /**
     * Read only by WelcomeActivity, which assumes the view exists and calls setOnClickListener on
     * it directly.
     */
    public static int btnGoToSignup = 2131230854;
    public static int btnGoogleSignIn = 2131230855;
    public static int btnGroupCall = 2131230856;
    public static int btnInviteContact = 2131230857;
    public static int btnLogout = 2131230858;
    public static int btnMuteMic = 2131230859;
    public static int btnNewMessage = 2131230860;
    public static int btnQuickDirectCall = 2131230861;
    public static int btnQuickScanQr = 2131230862;
    public static int btnQuickShareLink = 2131230863;
    public static int btnQuickUnlockGate = 2131230864;
    public static int btnSaveContact = 2131230865;
    public static int btnSavePassword = 2131230866;
    public static int btnSaveQrImage = 2131230867;
    public static int btnSelectAll = 2131230868;
    /**
     * btnSendMessage and btnSendMessageSubmit are distinct ids that differ only by a suffix, so
     * referencing the wrong one compiles without complaint.
     */
    public static int btnSendMessage = 2131230869;
    public static int btnSendMessageSubmit = 2131230870;
    public static int btnShareQrLink = 2131230871;
    public static int btnShowMyQr = 2131230872;
    public static int btnStartAudioCall = 2131230873;
    public static int btnStartGroupCall = 2131230874;
    public static int btnStartVideoCall = 2131230875;
    public static int btnSubmit = 2131230876;
    public static int btnTextMessage = 2131230877;
    public static int btnToggleAuth = 2131230878;
    public static int btnToggleFlashlight = 2131230879;
    public static int btnToggleSpeaker = 2131230880;
    public static int btnToggleVideo = 2131230881;
    public static int btnUnlockGate = 2131230882;
    public static int btnViewAllHistory = 2131230883;
    public static int callUiContainer = 2131230891;
    public static int cameraPreviewView = 2131230892;
    public static int cbSelect = 2131230895;
    /**
     * cgPurpose and cgPurposeSelect, like etCustomPurpose and etCustomPurposeSelect below, come in
     * plain and Select-suffixed pairs with separate values, so each member targets its own view.
     */
    public static int cgPurpose = 2131230901;
    public static int cgPurposeSelect = 2131230902;
    /**
     * The chip entries run contiguously from 2131230909 to 2131230918, ten ids in all.
     */
    public static int chipAll = 2131230909;
    public static int chipDelivery = 2131230910;
    public static int chipGroupHistory = 2131230911;
    public static int chipGuest = 2131230912;
    public static int chipIncoming = 2131230913;
    public static int chipMaintenance = 2131230914;
    public static int chipMissed = 2131230915;
    public static int chipOther = 2131230916;
    public static int chipOutgoing = 2131230917;
    public static int chipSecurity = 2131230918;
    public static int cvAvatar = 2131230945;
    public static int cvBottomNav = 2131230946;
    public static int cvContactAvatar = 2131230947;
    public static int cvDirectionIcon = 2131230948;
    public static int cvLargeAvatar = 2131230949;
    public static int cvLocalVideo = 2131230950;
    /**
     * cvMuteBadge and ivMuteBadge share a stem but are two ids, one per prefix. The same holds for
     * cvLocalVideo and localVideoView.
     */
    public static int cvMuteBadge = 2131230951;
    public static int cvSearch = 2131230952;
    public static int cvTextMessage = 2131230953;
    public static int cvUnlockGate = 2131230954;
    /**
     * There are three password entries, etConfirmPassword, etInitialPassword and etPassword, each
     * with its own id.
     */
    public static int etConfirmPassword = 2131231002;
    public static int etContactName = 2131231003;
    public static int etContactPeerId = 2131231004;
    public static int etContactPhone = 2131231005;
    public static int etCustomPurpose = 2131231006;
    public static int etCustomPurposeSelect = 2131231007;
    public static int etEmail = 2131231008;
    public static int etFirstName = 2131231009;
    public static int etInitialPassword = 2131231010;
    public static int etLastName = 2131231011;
    public static int etMessageBody = 2131231012;
    public static int etMessageInput = 2131231013;
    public static int etMessageRecipient = 2131231014;
    public static int etPassword = 2131231015;
    /**
     * etSearchContact and etSearchContacts differ by one trailing letter and map to 2131231016 and
     * 2131231017, so a typo picks the neighbouring id rather than failing to compile.
     */
    public static int etSearchContact = 2131231016;
    public static int etSearchContacts = 2131231017;
    public static int etTargetPeerId = 2131231018;
    public static int flAvatarContainer = 2131231036;
    public static int glDialpad = 2131231045;
    public static int hsvFilters = 2131231067;
    public static int imageView2 = 2131231076;
    public static int ivCallAudio = 2131231085;
    public static int ivCallTypeIcon = 2131231086;
    public static int ivCallVideo = 2131231087;
    public static int ivDeleteContact = 2131231088;
    public static int ivGeneratedQr = 2131231089;
    public static int ivHistoryAudioCall = 2131231090;
    public static int ivHistorySaveContact = 2131231091;
    public static int ivHistoryVideoCall = 2131231092;
    public static int ivLargeAvatarIcon = 2131231093;
    /**
     * SplashActivity finds this view after inflating activity_splash and starts the fade_in
     * animation on it without a null check. A missing view throws inside the splash try block,
     * which then routes to AuthActivity.
     */
    public static int ivLogo = 2131231094;
    public static int ivMessageCall = 2131231095;
    public static int ivMessageReply = 2131231096;
    public static int ivMuteBadge = 2131231097;
    public static int ivNavContacts = 2131231098;
    public static int ivNavDashboard = 2131231099;
    public static int ivNavHistory = 2131231100;
    public static int ivNavMessages = 2131231101;
    public static int ivParticipantAvatar = 2131231102;
    public static int ivStatusTick = 2131231103;
    public static int llAudioBottomControls = 2131231118;
    public static int llCallAction = 2131231119;
    public static int llContactsHeader = 2131231120;
    public static int llDialerDisplay = 2131231121;
    public static int llEmptyContacts = 2131231122;
    public static int llEmptyHistory = 2131231123;
    public static int llEmptyMessages = 2131231124;
    public static int llHistoryHeader = 2131231125;
    public static int llHistoryInfo = 2131231126;
    public static int llInfo = 2131231127;
    public static int llInputContainer = 2131231128;
    public static int llMessagesHeader = 2131231129;
    /**
     * The llNav, ivNav and tvNav entries, and the nav_ entries below, reuse the contacts,
     * dashboard, history and messages names but are separate id sets with their own values.
     */
    public static int llNavContacts = 2131231130;
    public static int llNavDashboard = 2131231131;
    public static int llNavHistory = 2131231132;
    public static int llNavMessages = 2131231133;
    public static int llPurposeSection = 2131231134;
    public static int llSingleAudioCaller = 2131231135;
    public static int llTopRightActions = 2131231136;
    public static int localVideoView = 2131231138;
    /**
     * SplashActivity attaches its window-insets listener to the view with this id. mainLayout, the
     * next entry, is a different id and would not receive that listener.
     */
    public static int main = 2131231141;
    public static int mainLayout = 2131231142;
    public static int nav_contacts = 2131231204;
    public static int nav_dashboard = 2131231205;
    public static int nav_history = 2131231206;
    public static int nav_host_fragment = 2131231207;
    public static int nav_messages = 2131231208;
    public static int progressBar = 2131231266;
    public static int remoteVideoView = 2131231272;
    public static int rvAudioGroupList = 2131231281;
    public static int rvChatMessages = 2131231282;
    public static int rvContacts = 2131231283;
    public static int rvGroupContacts = 2131231284;
    public static int rvHistory = 2131231285;
    public static int rvMessages = 2131231286;
    public static int rvRecentCalls = 2131231287;
    public static int scrollAuth = 2131231300;
    public static int svrThumbnailVideo = 2131231358;
    public static int tilSearch = 2131231392;
    public static int tilTargetPeerId = 2131231393;
    public static int toolbarChat = 2131231399;
    /**
     * The tv entries form the longest contiguous run, 57 ids from 2131231414 to 2131231470.
     */
    public static int tvActiveCallName = 2131231414;
    public static int tvActiveCallPurpose = 2131231415;
    public static int tvAuthSubtitle = 2131231416;
    public static int tvAuthTitle = 2131231417;
    public static int tvAvatarInitial = 2131231418;
    public static int tvCallTimer = 2131231419;
    public static int tvContactInitial = 2131231420;
    public static int tvContactName = 2131231421;
    public static int tvContactPeerId = 2131231422;
    public static int tvContactsTitle = 2131231423;
    /**
     * tvDeveloperCredit and tvDeveloperCreditWelcome are separate ids; WelcomeActivity attaches
     * its credit click listener only to the latter, 2131231425.
     */
    public static int tvDeveloperCredit = 2131231424;
    public static int tvDeveloperCreditWelcome = 2131231425;
    public static int tvDialerAdd = 2131231426;
    public static int tvDialerName = 2131231427;
    public static int tvDialerNumber = 2131231428;
    public static int tvDirectCallSubtitle = 2131231429;
    public static int tvDirectCallTitle = 2131231430;
    public static int tvEmptyRecentCalls = 2131231431;
    public static int tvHeaderAvatarInitial = 2131231432;
    public static int tvHeaderName = 2131231433;
    public static int tvHeaderStatus = 2131231434;
    public static int tvHistoryBadge = 2131231435;
    public static int tvHistoryDetail = 2131231436;
    public static int tvHistoryName = 2131231437;
    public static int tvHistoryPhone = 2131231438;
    public static int tvHistoryPurpose = 2131231439;
    public static int tvHistoryTime = 2131231440;
    public static int tvHistoryTitle = 2131231441;
    public static int tvIncomingCallPhone = 2131231442;
    public static int tvIncomingCallPurpose = 2131231443;
    public static int tvIncomingCallerName = 2131231444;
    public static int tvIntercomId = 2131231445;
    public static int tvLiveStatus = 2131231446;
    public static int tvMessageContent = 2131231447;
    public static int tvMessageSender = 2131231448;
    public static int tvMessageText = 2131231449;
    public static int tvMessageTime = 2131231450;
    public static int tvMessageTypeBadge = 2131231451;
    public static int tvMessagesBadge = 2131231452;
    public static int tvMessagesTitle = 2131231453;
    public static int tvNavContacts = 2131231454;
    public static int tvNavDashboard = 2131231455;
    public static int tvNavHistory = 2131231456;
    public static int tvNavMessages = 2131231457;
    public static int tvParticipantName = 2131231458;
    public static int tvParticipantStatus = 2131231459;
    public static int tvPlanBadge = 2131231460;
    public static int tvPurposeTargetId = 2131231461;
    public static int tvPurposeTargetName = 2131231462;
    public static int tvQrPeerIdDisplay = 2131231463;
    public static int tvQrSubtitle = 2131231464;
    public static int tvQrWebUrl = 2131231465;
    public static int tvResidentName = 2131231466;
    public static int tvSelectionCount = 2131231467;
    public static int tvTitle = 2131231468;
    public static int tvToggleHint = 2131231469;
    public static int tvUserAvatarInitial = 2131231470;
    public static int viewSetPassword = 2131231479;
}
