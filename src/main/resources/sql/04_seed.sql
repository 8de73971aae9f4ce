-- Rows the first login needs. Loaded by .ci/db-setup after the schema.
-- Group 1 is an administrator group (type 1); user 1 is the user of the login "web" (the JDBC
-- account) and the one that skips the menu rights. Log in as Administrator with the empty password
-- (the default of the connect dialog), or as web / web.
-- No dblicence row: the program runs in its demo mode.

INSERT INTO dbgroup (DBGroupID, NAME, DESCRIPTION, TimeStamp, Type, ParentID, Special, CanWrite, PictureID)
VALUES (1, 'Administrator', NULL, UTC_TIMESTAMP(), 1, NULL, 0, 1, NULL);

INSERT INTO dbuser (DBUserID, NAME, DESCRIPTION, TimeStamp, Login, Password, Active, DBGroupID, Locale,
                    Special, PasswordType, CanWrite)
VALUES (1, 'Administrator', NULL, UTC_TIMESTAMP(), 'Administrator', '', 1, 1, 'de', 0, 0, 1);
