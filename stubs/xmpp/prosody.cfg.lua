-- Stand-in XMPP host for the chat library's ConnectService: Debian's prosody, run by the
-- chat test as a subprocess. XMPP_PORT and XMPP_DATA (environment) give the client port and a data
-- directory; server.key/server.crt are made-up, signed by the made-up CA in src/main/assets/cacert.cer
-- (its key: ca.key). The XMPP domain is the one the chat library addresses users at, chat.example; the
-- test JVM resolves it to 127.0.0.1 through stubs/xmpp/hosts (surefire: -Djdk.net.hosts.file).
-- The app logs in to an existing account (its chat prefs default to "OpenFire" mode, which registers
-- nothing; user and password are the login account): the test makes accounts with prosodyctl register.
-- mod_register answers the account query the app makes after login; allow_registration stays off.
-- mod_vcard answers the chat's vCard queries. The group chats are rooms of the multi-user
-- chat component conference.chat.example, where the chat library addresses its groups (its room
-- list, e.g. "hrteam", comes from the chat gateway, seed Chat-Groups): prosody keeps no room list
-- in its configuration, so a room opens unlocked on its first join (muc_room_locking off).
run_as_root = true -- CI runs as root; nothing here needs privileges
daemonize = false
pidfile = os.getenv("XMPP_DATA") .. "/prosody.pid"
data_path = os.getenv("XMPP_DATA")
log = { debug = os.getenv("XMPP_DATA") .. "/prosody.log" }
c2s_ports = { tonumber(os.getenv("XMPP_PORT")) }
c2s_direct_tls_ports = {}
s2s_ports = {}
interfaces = { "127.0.0.1" }
admin_interfaces = {}
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "register", "offline", "posix", "vcard" }
modules_disabled = { "s2s" }
authentication = "internal_plain"
storage = "internal"
c2s_require_encryption = true
certificates = "."
ssl = { key = "server.key", certificate = "server.crt" }

VirtualHost "chat.example"

Component "conference.chat.example" "muc"
muc_room_locking = false
